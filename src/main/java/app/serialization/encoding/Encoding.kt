package app.serialization.encoding

import app.serialization.descriptors.DLNewAdapter

/**
 * Encodes the [collection] using this [Encoder]: begins a collection of the collection's size
 * with [Encoder.beginCollection], calls [block] for every element with its index and finishes
 * with [CompositeEncoder.endStructure].
 */
inline fun <E> Encoder.encodeCollection(
    descriptor: DLNewAdapter,
    collection: Collection<E>,
    block: CompositeEncoder.(index: Int, element: E) -> Unit
) {
    // The size is reported before any element is written. An empty collection still opens and
    // closes a collection.
    val composite = beginCollection(descriptor, collection.size)
    collection.forEachIndexed { index, element ->
        composite.block(index, element)
    }
    // Skipped if block throws, so the structure is then left unclosed.
    composite.endStructure(descriptor)
}

/**
 * A convenience function to encode a structure using this encoder.
 *
 * Calls [Encoder.beginCollection]/[CompositeEncoder.endStructure]
 * over the returned [CompositeEncoder] and calls a given [block] on it.
 */
inline fun Encoder.encodeStructureBlock(
    descriptor: DLNewAdapter,
    collectionSize: Int,
    block: CompositeEncoder.() -> Unit
) {
    // collectionSize is passed through unchecked. It should equal the number of elements block
    // encodes.
    val composite = beginCollection(descriptor, collectionSize)
    composite.block()
    composite.endStructure(descriptor)
}

/**
 * A convenience function to encode a structure using this encoder.
 *
 * Calls [Encoder.beginStructure]/[CompositeEncoder.endStructure]
 * over the returned [CompositeEncoder] and calls a given [block] on it.
 */
inline fun Encoder.encodeStructure(
    descriptor: DLNewAdapter,
    block: CompositeEncoder.() -> Unit
) {
    val composite = beginStructure(descriptor)
    composite.block()
    composite.endStructure(descriptor)
}
