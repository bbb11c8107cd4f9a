package app.serialization.encoding

import app.annotation.ExperimentalSerializationApi
import app.annotation.SerializationStrategy
import app.serialization.descriptors.DLNewAdapter
import kotlinx.serialization.modules.SerializersModule

/**
 * Every element write names the enclosing descriptor and the element's index within it. Primitive,
 * inline, serializable and nullable elements each have their own entry point. Obtain an instance
 * through beginStructure or beginCollection on an Encoder, and write elements in index order as
 * the descriptor declares them. Call endStructure exactly once, after the last element.
 * shouldEncodeElementDefault returns true unless overridden, so default values are written out; an
 * encoder overrides it to skip them.
 */
public interface CompositeEncoder {

    /**
     * Used to look up serializers for elements whose concrete type is only known at runtime.
     */
    public val serializersModule: SerializersModule

    /**
     * Encodes an element of primitive type [Boolean] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeBooleanElement(descriptor: DLNewAdapter, index: Int, value: Boolean)

    /**
     * Encodes an element of primitive type [Byte] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeByteElement(descriptor: DLNewAdapter, index: Int, value: Byte)

    /**
     * Encodes an element of primitive type [Char] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeCharElement(descriptor: DLNewAdapter, index: Int, value: Char)

    /**
     * Encodes an element of primitive type [Short] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeShortElement(descriptor: DLNewAdapter, index: Int, value: Short)

    /**
     * Encodes an element of primitive type [Int] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeIntElement(descriptor: DLNewAdapter, index: Int, value: Int)

    /**
     * Encodes an element of primitive type [Long] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeLongElement(descriptor: DLNewAdapter, index: Int, value: Long)

    /**
     * Encodes an element of primitive type [Float] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeFloatElement(descriptor: DLNewAdapter, index: Int, value: Float)

    /**
     * Encodes an element of primitive type [Double] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeDoubleElement(descriptor: DLNewAdapter, index: Int, value: Double)

    /**
     * Encodes an element of primitive type [String] at the current position given
     * serial descriptor of the enclosing class, and the [index] of the element.
     */
    public fun encodeStringElement(descriptor: DLNewAdapter, index: Int, value: String)

    /**
     * Returns an [Encoder] for the inline element at the [index] of the enclosing
     * class described by [descriptor].
     */
    public fun encodeInlineElement(descriptor: DLNewAdapter, index: Int): Encoder

    /**
     * Encodes an element of arbitrary type [T] at the current position given
     * serial descriptor of the enclosing class, the [index] of the element,
     * and its serialization strategy.
     */
    public fun <T : Any?> encodeSerializableElement(
        descriptor: DLNewAdapter,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    )

    /**
     * Encodes an element of arbitrary nullable type [T?] at the current position given
     * serial descriptor of the enclosing class, the [index] of the element,
     * and its serialization strategy.
     */
    @ExperimentalSerializationApi
    public fun <T : Any?> encodeNullableSerializableElement(
        descriptor: DLNewAdapter,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    )

    /**
     * Whether the [index] element of [descriptor] should be encoded when it holds its default value;
     * `true` unless overridden.
     */
    @ExperimentalSerializationApi
    public fun shouldEncodeElementDefault(descriptor: DLNewAdapter, index: Int): Boolean = true

    /**
     * Finishes the encoding of the composite structure. Must be called after all elements are encoded.
     */
    public fun endStructure(descriptor: DLNewAdapter)
}
