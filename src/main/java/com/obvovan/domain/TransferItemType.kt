/*
 * Singleton item type for transfers, with no data of its own.
 */
package com.obvovan.domain

data object TransferItemType : ItemType()
