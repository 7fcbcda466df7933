package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek MSC SDK's SpeechError (the SDK is not served here). The stand-in
 * synthesizer never fails, so it is only the type of the completion argument.
 */
public class SpeechError extends Exception {
}
