// Stands in for the native cookie cipher libencrypt_sogou_v00 behind
// com.sohu.inputmethod.voice.encrypt.EncryptIMEInterface: encryptSource copies its input.
package shadows;

import com.sohu.inputmethod.voice.encrypt.EncryptIMEInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EncryptIMEInterface.class)
public class ShadowEncryptIMEInterface {

    @Implementation
    protected int encryptSource(byte[] in, byte[] out) {
        int len = Math.min(in.length, out.length);
        System.arraycopy(in, 0, out, 0, len);
        return len;
    }
}
