/*
 * Models the load status of a paging source as one of four cases, each carrying an
 * end-of-pagination flag. None, Loading and Error always set the flag to false, and only
 * NotLoading takes it as an argument. Each case overrides equals, hashCode and toString so values
 * compare by flag and, for Error, also by throwable.
 */
package paging.state

sealed class PagingState(
    val endOfPaginationReached: Boolean
) {
    object None : PagingState(endOfPaginationReached = false) {
        override fun equals(other: Any?): Boolean =
            other is None && endOfPaginationReached == other.endOfPaginationReached

        override fun hashCode(): Int = endOfPaginationReached.hashCode()

        override fun toString(): String = "None(endOfPaginationReached=$endOfPaginationReached)"
    }

    object Loading : PagingState(endOfPaginationReached = false) {
        override fun equals(other: Any?): Boolean =
            other is Loading && endOfPaginationReached == other.endOfPaginationReached

        override fun hashCode(): Int = endOfPaginationReached.hashCode()

        override fun toString(): String = "Loading(endOfPaginationReached=$endOfPaginationReached)"
    }

    class Error(
        val error: Throwable
    ) : PagingState(endOfPaginationReached = false) {
        override fun equals(other: Any?): Boolean =
            other is Error && endOfPaginationReached == other.endOfPaginationReached && error == other.error

        /**
         * Sums both hashes, so equal Error values get equal hash codes.
         */
        override fun hashCode(): Int = endOfPaginationReached.hashCode() + error.hashCode()

        override fun toString(): String = "Error(endOfPaginationReached=$endOfPaginationReached, error=$error)"
    }

    class NotLoading(
        endOfPaginationReached: Boolean
    ) : PagingState(endOfPaginationReached) {
        /**
         * NotLoading values with the same flag are equal, so a new NotLoading(true) equals
         * endReachedInstance.
         */
        override fun equals(other: Any?): Boolean =
            other is NotLoading && endOfPaginationReached == other.endOfPaginationReached

        override fun hashCode(): Int = endOfPaginationReached.hashCode()

        override fun toString(): String = "NotLoading(endOfPaginationReached=$endOfPaginationReached)"

        companion object {
            @JvmStatic
            val endReachedInstance = NotLoading(endOfPaginationReached = true)

            @JvmStatic
            val continueInstance = NotLoading(endOfPaginationReached = false)
        }
    }
}
