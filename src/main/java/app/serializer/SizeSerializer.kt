/*
 * Serializes android.util.Size with the same checks as the SizeF serializer, and differs only in
 * which u67e599 helper it calls on each side.
 */
package app.serializer

import android.util.Size
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object SizeSerializer : KSerializer<Size> {
    /**
     * Has no declared elements; the serial name feeds both error messages.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("android.util.Size")

    override fun serialize(encoder: Encoder, value: Size) {
        if (encoder !is lllu67e59L.Lu67e5_2) {
            throw IllegalArgumentException(Lu67e5ll69L9.lLll_2.L9(descriptor.serialName, encoder).toString())
        }
        u67e599.Lu67e5_2.Ll(u67e599.Lu67e5_2.查LL(encoder.LlL69l6()), encoder.lL(), value)
    }

    override fun deserialize(decoder: Decoder): Size {
        // Any other decoder type fails with IllegalArgumentException before anything is read.
        if (decoder !is lllu67e59L.Lu67e5lu67e5u67e5_2) {
            throw IllegalArgumentException(Lu67e5ll69L9.lLll_2.lLll(descriptor.serialName, decoder).toString())
        }
        return u67e599.u67e59l99l9_2.查查L(u67e599.u67e59l99l9_2.L9(decoder.查LlLLL()), decoder.l9L969L69())
    }
}
