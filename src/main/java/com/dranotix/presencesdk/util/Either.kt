/*
 * Holds either an error or a data value; wrap applies whichever of the two functions matches and
 * returns its result untyped.
 */
package com.dranotix.presencesdk.util

sealed class Either<out E, out D> {
    class Error<out E> constructor(val e: E) : Either<E, Nothing>()

    class Data<out D> constructor(val d: D) : Either<Nothing, D>()

    val isError get() = this is Error
    val isData get() = this is Data

    fun wrap(fnE: (E) -> Any, fnD: (D) -> Any): Any {
        return when (this) {
            is Error -> fnE(this.e)
            is Data -> fnD(this.d)
        }
    }
}
