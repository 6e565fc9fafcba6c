/*
 * Sends a stored row to the matching mapper by its runtime type. A Transaction or Transfer is
 * mapped, the Transfer with an empty map, and anything else gives null.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.SQLiteObject
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.sqlite.objects.Transfer

object MovementsMapper {
    fun mapFromEntity(entity: SQLiteObject): Any? {
        return when (entity) {
            is Transaction -> TransactionMapper.mapFromEntity(entity)
            is Transfer -> TransferMapper.mapFromEntity(entity, emptyMap())
            else -> null
        }
    }
}
