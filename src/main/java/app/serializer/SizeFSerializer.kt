/*
 * Serializes android.util.SizeF through u67e599 helpers, and accepts only an encoder of type
 * lllu67e59L.Lu67e5_2 and a decoder of type lllu67e59L.Lu67e5lu67e5u67e5_2.
 */
package app.serializer

import android.util.SizeF
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object SizeFSerializer : KSerializer<SizeF> {
    /**
     * Has no declared elements; the serial name is reused in both error messages.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("android.util.SizeF")

    override fun serialize(encoder: Encoder, value: SizeF) {
        if (encoder !is lllu67e59L.Lu67e5_2) {
            throw IllegalArgumentException(Lu67e5ll69L9.lLll_2.L9(descriptor.serialName, encoder).toString())
        }
        u67e599.Lu67e5_2.L9查L99L(u67e599.Lu67e5_2.查LL(encoder.LlL69l6()), encoder.lL(), value)
    }

    override fun deserialize(decoder: Decoder): SizeF {
        // Any other decoder fails with IllegalArgumentException before anything is read.
        if (decoder !is lllu67e59L.Lu67e5lu67e5u67e5_2) {
            throw IllegalArgumentException(Lu67e5ll69L9.lLll_2.lLll(descriptor.serialName, decoder).toString())
        }
        return u67e599.u67e59l99l9_2.lL6(u67e599.u67e59l99l9_2.L9(decoder.查LlLLL()), decoder.l9L969L69())
    }
}
