/*
 * Writes a nullable Account as only its integer id and rebuilds it on decode by looking that id up
 * through DBHelper.
 */
package com.obvovan.ui.list.transactions.serializers

import com.obvovan.data.DBHelper
import com.obvovan.domain.Account
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AccountSerializer: KSerializer<Account?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Account", PrimitiveKind.INT)
    override fun deserialize(decoder: Decoder): Account? = try {
        DBHelper.getAccountById(decoder.decodeInt())
    } catch (_: Throwable) {
        // Any throwable from reading the int or from the lookup gives null rather than failing the
        // enclosing decode.
        null
    }

    override fun serialize(encoder: Encoder, value: Account?) {
        // A null account is written as 0, so decoding it yields whatever DBHelper returns for id
        // 0, or null if that throws.
        encoder.encodeInt(value?.id ?: 0)
    }
}
