/*
 * Encodes a list of accounts as a list of their integer ids, in the same order, and on decode
 * resolves each id back to an Account through DBHelper.
 */
package com.obvovan.ui.list.transactions.serializers

import com.obvovan.data.DBHelper
import com.obvovan.domain.Account
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AccountsSerializer: KSerializer<List<Account>> {
    /**
     * The descriptor comes from this list-of-int serializer, so the output has the same shape as a
     * plain int list.
     */
    private val delegate = ListSerializer(Int.serializer())
    override val descriptor: SerialDescriptor = delegate.descriptor
    override fun deserialize(decoder: Decoder): List<Account> =
        decoder.decodeSerializableValue(delegate).mapNotNull { it -> try {
            DBHelper.getAccountById(it)
        } catch (_: Throwable) {
            // A failing lookup becomes null and mapNotNull drops it, so ids [3, 7] with 7 failing
            // decode to a single account.
            null
        } }

    override fun serialize(encoder: Encoder, value: List<Account>) {
        encoder.encodeSerializableValue(delegate, value.map { it.id })
    }
}
