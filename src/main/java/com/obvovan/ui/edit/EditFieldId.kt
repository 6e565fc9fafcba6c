/*
 * Declares an empty interface with no members, so implementers share only this type.
 */
package com.obvovan.ui.edit

interface EditFieldId
