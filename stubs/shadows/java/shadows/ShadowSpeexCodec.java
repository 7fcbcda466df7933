// Stands in for the native Speex library libsogou_speex_nt_v01 behind
// com.evrovan.speech.longasr.speex.SpeexCodec (and so SpeexEncoder): the "encoder" hands the
// 16-bit PCM on unchanged as little-endian bytes.
package shadows;

import com.evrovan.speech.longasr.speex.SpeexCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SpeexCodec.class)
public class ShadowSpeexCodec {

    @Implementation
    protected long createEncoder(int format, int quality) {
        // Always 1; no native encoder state is created here.
        return 1;
    }

    @Implementation
    protected int encodedSizeInBytes(long handle, int samples) {
        return samples * 2;
    }

    @Implementation
    protected int encode(long handle, short[] input, byte[] output) {
        for (int i = 0; i < input.length; i++) {
            output[2 * i] = (byte) input[i];
            output[2 * i + 1] = (byte) (input[i] >> 8);
        }
        return input.length * 2;
    }
}
