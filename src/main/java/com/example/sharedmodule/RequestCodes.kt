/*
 * Assigns each request kind a fixed integer code for activity results.
 */
package com.example.sharedmodule

enum class RequestCodes (val code: Int) {
    CreateFile(5001),
    CreateCSVFile(5002),
    OpenFile(5010),
    GrantFolderAccess(5020),
}
