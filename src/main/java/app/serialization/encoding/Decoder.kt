package app.serialization.encoding

import app.annotation.ExperimentalSerializationApi
import app.annotation.FileManageFolder
import app.serialization.descriptors.DLNewAdapter
import kotlinx.serialization.modules.SerializersModule

/**
 * Each decode call consumes one value from the input, and the caller must ask for the type that
 * was written there. decodeEnum returns an index into enumDescriptor's elements, not an enum
 * constant. decodeSerializableValue hands this decoder to deserializer.deserialize, so the
 * deserializer drives the reads. In decodeNullableSerializableValue, a nullable descriptor skips
 * decodeNotNullMark and leaves null handling to the deserializer. Otherwise the mark is read
 * first, and false returns decodeNull()'s null without running the deserializer.
 */
public interface Decoder {
    /**
     * A [SerializersModule] instance for the current decoder.
     */
    public val serializersModule: SerializersModule

    /**
     * Decodes `null` literal from the input.
     *
     * @see [decodeNotNullMark]
     * @see [decodeNullableSerializableValue]
     */
    @ExperimentalSerializationApi
    public fun decodeNull(): Nothing?

    /**
     * Decodes a single `Boolean` value.
     */
    public fun decodeBoolean(): Boolean

    /**
     * Decodes a single `Byte` value.
     */
    public fun decodeByte(): Byte

    /**
     * Decodes a single `Short` value.
     */
    public fun decodeShort(): Short

    /**
     * Decodes a single `Int` value.
     */
    public fun decodeInt(): Int

    /**
     * Decodes a single `Long` value.
     */
    public fun decodeLong(): Long

    /**
     * Decodes a single `Float` value.
     */
    public fun decodeFloat(): Float

    /**
     * Decodes a single `Double` value.
     */
    public fun decodeDouble(): Double

    /**
     * Decodes a single `Char` value.
     */
    public fun decodeChar(): Char

    /**
     * Decodes a single `String` value.
     */
    public fun decodeString(): String

    /**
     * Decodes a single `Enum` value described by [enumDescriptor].
     */
    public fun decodeEnum(enumDescriptor: DLNewAdapter): Int

    /**
     * Returns `true` if the next value in the input is not `null`.
     *
     * @see [decodeNullableSerializableValue]
     */
    @ExperimentalSerializationApi
    public fun decodeNotNullMark(): Boolean

    /**
     * Decodes a single nullable value of type [T]: `null` if the descriptor of [deserializer] is not
     * nullable and [decodeNotNullMark] returns `false`, otherwise the value read by [decodeSerializableValue].
     */
    @ExperimentalSerializationApi
    public fun <T : Any> decodeNullableSerializableValue(deserializer: FileManageFolder<T?>): T? =
        if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(deserializer) else decodeNull()

    /**
     * Decodes a single value of type [T] with [deserializer].
     */
    public fun <T> decodeSerializableValue(deserializer: FileManageFolder<out T>): T = deserializer.deserialize(this)

    /**
     * Returns a [Decoder] for the inline value described by [descriptor].
     */
    public fun decodeInline(descriptor: DLNewAdapter): Decoder

    /**
     * Returns a [CompositeDecoder] for the given [descriptor].
     *
     * @see CompositeDecoder
     */
    public fun beginStructure(descriptor: DLNewAdapter): CompositeDecoder
}
