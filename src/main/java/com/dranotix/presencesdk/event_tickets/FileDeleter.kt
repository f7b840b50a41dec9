/*
 * Abstracts deleting a stored file by name for suspending callers.
 */
package com.dranotix.presencesdk.event_tickets

internal interface FileDeleter {
    suspend fun deleteFile(fileName: String)
}
