/*
 * Dispatches a database object to the transaction or transfer mapper by its runtime type.
 * Transfers are mapped with an empty map, and any other type gives null.
 */
package com.obvovan.data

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
