package com.prilarix

import android.Manifest
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.provider.DocumentsProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A folder the user picks in the system's folder picker: a documents provider over a local
 * directory. [install] registers it over [folder] and answers the tree URI the picker would give.
 */
class TestDocumentsProvider : DocumentsProvider() {
    companion object {
        const val AUTHORITY = "com.prilarix.test.documents"
        lateinit var root: File

        fun install(folder: File): Uri {
            root = folder
            Robolectric.buildContentProvider(TestDocumentsProvider::class.java).create(ProviderInfo().apply {
                authority = AUTHORITY
                exported = true
                grantUriPermissions = true
                readPermission = Manifest.permission.MANAGE_DOCUMENTS
                writePermission = Manifest.permission.MANAGE_DOCUMENTS
            })
            return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")
        }

        /** A document of the folder as the file picker hands it over. */
        fun document(name: String): Uri = DocumentsContract.buildDocumentUri(AUTHORITY, name).also { registerStreams(name) }

        /**
         * The JVM keeps a file descriptor's field closed to Robolectric, so a document's streams are
         * handed to the content resolver directly, under the URIs the app opens it by.
         */
        private fun registerStreams(id: String) {
            val f = File(root, id)
            val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
            val tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")
            for (uri in listOf(DocumentsContract.buildDocumentUriUsingTree(tree, id), DocumentsContract.buildDocumentUri(AUTHORITY, id))) {
                resolver.registerOutputStreamSupplier(uri) { FileOutputStream(f) }
                resolver.registerInputStreamSupplier(uri) { FileInputStream(f) }
            }
        }
    }

    private fun file(id: String) = if (id == "root") root else File(root, id)

    override fun onCreate() = true

    override fun queryRoots(projection: Array<out String>?): Cursor =
        MatrixCursor(arrayOf(DocumentsContract.Root.COLUMN_ROOT_ID))

    override fun queryDocument(documentId: String, projection: Array<out String>?): Cursor {
        val f = file(documentId)
        return MatrixCursor(arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE)).apply {
            if (f.exists()) addRow(arrayOf(documentId, f.name, if (f.isDirectory) Document.MIME_TYPE_DIR else "*/*"))
        }
    }

    override fun queryChildDocuments(parentDocumentId: String, projection: Array<out String>?,
                                     sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(Document.COLUMN_DOCUMENT_ID)).apply {
            file(parentDocumentId).listFiles()?.forEach { addRow(arrayOf(it.relativeTo(root).path)) }
        }

    override fun isChildDocument(parentDocumentId: String, documentId: String) =
        parentDocumentId == "root" || documentId.startsWith("$parentDocumentId/")

    override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String): String {
        val f = File(file(parentDocumentId), displayName.trimStart('/'))
        if (mimeType == Document.MIME_TYPE_DIR) f.mkdirs() else f.createNewFile()
        val id = f.relativeTo(root).path
        registerStreams(id)
        return id
    }

    /** Not reached: the content resolver answers the registered streams first. */
    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        throw FileNotFoundException(documentId)
}
