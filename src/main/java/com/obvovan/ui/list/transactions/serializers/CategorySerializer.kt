/*
 * Serializes a nullable Category as a single int holding its id and restores it on decode with a
 * DBHelper lookup by that id.
 */
package com.obvovan.ui.list.transactions.serializers

import com.obvovan.data.DBHelper
import com.obvovan.domain.Category
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CategorySerializer: KSerializer<Category?> {
    /**
     * Marked as a primitive INT, so the category is written as a bare number.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Category", PrimitiveKind.INT)
    override fun deserialize(decoder: Decoder): Category? = try {
        DBHelper.getCategoryById(decoder.decodeInt())
    } catch (_: Throwable) {
        // Any throwable from decoding or the lookup yields null instead of aborting the
        // surrounding decode.
        null
    }

    override fun serialize(encoder: Encoder, value: Category?) {
        // Null is written as 0, so reading it back returns DBHelper's result for id 0, or null if
        // that lookup throws.
        encoder.encodeInt(value?.id ?: 0)
    }

}
