/*
 * Encodes a category list as the ordered list of its ids and turns each id back into a Category
 * through DBHelper when decoding.
 */
package com.obvovan.ui.list.transactions.serializers

import com.obvovan.data.DBHelper
import com.obvovan.domain.Category
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CategoriesSerializer: KSerializer<List<Category>> {
    private val delegate = ListSerializer(Int.serializer())
    /**
     * Reusing the delegate's descriptor gives the same output shape as a plain list of ints.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor
    override fun deserialize(decoder: Decoder): List<Category> =
        decoder.decodeSerializableValue(delegate).mapNotNull { try {
            DBHelper.getCategoryById(it)
        } catch (_: Throwable) {
            // Lookups that throw are skipped by mapNotNull, so decoding [2, 5, 9] with 5 failing
            // returns two categories and never throws for a single bad id.
            null
        } }

    override fun serialize(encoder: Encoder, value: List<Category>) {
        encoder.encodeSerializableValue(delegate, value.map { it.id })
    }
}
