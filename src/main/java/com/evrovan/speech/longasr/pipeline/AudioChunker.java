/*
 * Splits a stream of PCM bytes into fixed-size AudioParts and hands each one to a PartProcessor on
 * a pool of worker threads. Each pushAudio call works in three steps. A start-of-speech call
 * resets the sentence state and queues an empty start part. Every call then appends its bytes to
 * the circular buffer, and full parts are drained from it, with the shorter remainder flushed and
 * flagged once end of speech is signalled. The sentence fields are not synchronized, so calls to
 * pushAudio must not overlap. When the pool's queue is full, pushAudio blocks its caller rather
 * than dropping parts, and after stop it refuses input.
 */
package com.evrovan.speech.longasr.pipeline;

import com.evrovan.speech.longasr.util.CircularBuffer;
import com.evrovan.speech.longasr.util.LogUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * AudioChunker 负责接收增量音频数据（PCM），
 * 并按 PartProcessor 给出的分片大小切分成 AudioPart。每个 AudioPart 会被异步提交给 PartProcessor。
 *
 * <p>典型用法：
 * <pre>{@code
 *   AudioChunker chunker = new AudioChunker(partProcessor, maxSentenceLengthMillis);
 *   chunker.pushAudio(...);
 * }</pre>
 *
 * <p>内部使用线程池提交识别任务，支持阻塞队列控制提交速度。
 */
public class AudioChunker {

    /**
     * Its getPartSize and getMaxPartCount are read once in the constructor, while process runs on
     * worker threads, possibly for several parts at the same time.
     */
    private final PartProcessor processor;  // 识别逻辑载体（含音频分片大小等配置）
    private final ExecutorService executor; // 异步提交任务的线程池，6 个工作线程，队列最多 6 个任务
    private final int partSizeBytes;        // 每个 AudioPart 的音频数据大小（单位：字节）
    /**
     * Sized in the constructor to partSize times (maxPartCount + 1); for example 3200-byte parts
     * and a count of 10 give 35200 bytes.
     */
    private final CircularBuffer buffer;    // 音频缓存环形缓冲区

    private long sentenceStartMillis;       // 当前句子的起始时间
    /**
     * Strictly increasing across sentences of this instance: a sentence starting in the same or an
     * earlier millisecond gets the previous value plus one, e.g. 5000 then 5000 again becomes
     * 5001.
     */
    private long lastTimestampMillis;       // 当前句子的时间戳，用于唯一性保证
    /**
     * The start part is sent with 0, and data parts are numbered from 1 by pre-increment.
     */
    private int partSeq = 0;                // 当前句内的分片序号

    private final boolean sendStartPart;    // 是否发送起始分片（始终为 true）

    /**
     * 构造 AudioChunker。
     *
     * @param processor                 音频识别处理器，提供每片大小与最大分片数等信息
     * @param maxSentenceLengthMillis   句子最大时长（单位：ms）
     */
    public AudioChunker(PartProcessor processor, long maxSentenceLengthMillis) {
        // 初始化线程池，使用有界队列限流待提交任务，最多 6 条
        ArrayBlockingQueue<Runnable> blockingQueue = new ArrayBlockingQueue<>(6);
        // Six fixed threads with no keep-alive; up to six parts can be processed at once, so
        // results may arrive out of order and the part sequence number is what orders them.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(6, 6, 0L, TimeUnit.MILLISECONDS, blockingQueue);

        // 当队列满时，阻塞线程，避免丢包或者异常抛出
        threadPoolExecutor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                try {
                    // Instead of rejecting, this blocks the submitting thread in put until a
                    // worker frees a slot, so pushAudio slows to the pace of recognition.
                    executor.getQueue().put(r); // 会阻塞直到有空闲位置
                } catch (InterruptedException e) {
                    // An interrupt while waiting becomes a rejection, which pushAudio catches and
                    // prints, so that part is lost.
                    throw new RejectedExecutionException("Unexpected InterruptedException", e);
                }
            }
        });
        executor = threadPoolExecutor;

        // 记录识别处理器
        this.processor = processor;
        // 从识别处理器获取音频片长度（单位：字节）
        partSizeBytes = processor.getPartSize();
        // 始终发送起始分片
        sendStartPart = true;
        // 使用环形缓冲区缓存音频数据（容量 = 单片大小 * (最大片数 + 1)）
        buffer = new CircularBuffer(partSizeBytes * (processor.getMaxPartCount(maxSentenceLengthMillis) + 1), (byte) 0);

        // 输出日志辅助调试
        LogUtil.log("maxSentenceLengthMillis:" + maxSentenceLengthMillis + ",voicePartSizeInBytes:" + partSizeBytes + ",maxPartCount:" + processor.getMaxPartCount(maxSentenceLengthMillis));
    }

    /**
     * 接收一段音频数据。
     *
     * @param callback           分片处理结果回调
     * @param startTime          当前语音段起始时间
     * @param curTime            当前时间戳
     * @param audioData          音频数据
     * @param dataLength         有效数据长度
     * @param isStartOfSpeech    是否为一句语音的开始（如 VAD 重新开始）
     * @param isEndOfSpeech      是否语音结束（如 VAD 截断）
     * @param isEndOfPcmStream   是否录音结束
     * @return 发送状态码（0 表示成功，-1 表示线程池已关闭）
     */
    public int pushAudio(PartCallback callback, final long startTime, final long curTime, final byte[] audioData, final int dataLength, final boolean isStartOfSpeech, final boolean isEndOfSpeech, final boolean isEndOfPcmStream) {
        // 若线程池已关闭，拒绝新音频包
        if (executor.isShutdown()) {
            // Checked before any state change, so a stopped chunker leaves the buffer and sentence
            // fields untouched.
            return -1;
        }

        // ---------------- Step 1: 处理新句子开始 ----------------
        if (isStartOfSpeech) {
            // The duration of every later part in this sentence is measured from this value.
            sentenceStartMillis = startTime;
            // 保证当前时间戳是唯一标识这通录音的
            long current = System.currentTimeMillis();
            // 避免两次录音的时间戳是同一个毫秒数。
            lastTimestampMillis = (current <= lastTimestampMillis) ? lastTimestampMillis + 1 : current;
            partSeq = 0; // 重置分片序号

            if (sendStartPart) {
                // 发送一个空的开始包，标识句子开始
                final AudioPart startPart = new AudioPart(sentenceStartMillis, 0, AudioPart.FLAG_IS_START_OF_SPEECH, null, 0, lastTimestampMillis, startTime);
                // The start part carries no audio: AudioPart replaces null data with an empty
                // array, and both its sequence and duration are 0.
                try {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            processor.process(startPart, callback);  // 提交开始包
                        }
                    });
                } catch (Exception e) {
                    // Printed, not rethrown: a failed submission drops the start part and
                    // pushAudio carries on with the data.
                    e.printStackTrace();
                }
            }
        }

        // 当前语音长度（ms）
        int durationMillis = (int) (curTime - sentenceStartMillis + 1);

        // ---------------- Step 2: 写入音频数据到缓冲区 ----------------
        if (audioData != null) {
            // Only the first dataLength bytes are buffered; null audio lets a call just flush or
            // close the sentence.
            buffer.write(audioData, 0, dataLength);
        }

        // ---------------- Step 3: 切分成多个音频片提交识别 ----------------
        do {
            int size = buffer.size();
            // 音频不足一个partSize，且未结束，先等待更多数据
            if (size < partSizeBytes && !isEndOfSpeech) {
                // Example with 3200-byte parts: 7000 buffered bytes yield two full parts and leave
                // 600 here waiting for the next call.
                break;
            }

            // 缓冲区足够则截取分片大小，否则全采（如果是结束了）
            byte[] buf = new byte[Math.min(size, partSizeBytes)];
            // At end of speech the tail is shorter than a part; in the example above the 600
            // remaining bytes become the last part.
            buffer.read(buf, 0, buf.length);

            int flag = 0; // 分片标识（是否结束）
            // 只有取空缓冲区的最后一片，且 isEndOfSpeech=true 时，才标记为语音结束
            if (buffer.size() == 0 && isEndOfSpeech) {
                // The loop body runs at least once, so end of speech with an empty buffer still
                // sends one zero-length part carrying this flag.
                flag = AudioPart.FLAG_IS_END_OF_SPEECH;
                // 录音流也结束时，额外标记为最终片
                if (isEndOfPcmStream) {
                    // Set only together with end of speech, never on its own.
                    flag |= AudioPart.FLAG_IS_SENTENCE_FINAL;
                }
            }

            // 构造待提交的 AudioPart
            final AudioPart p = new AudioPart(sentenceStartMillis, ++partSeq, flag, buf, durationMillis, lastTimestampMillis, startTime);
            // Every part cut in one call shares the same elapsed time, e.g. sentence start 1000
            // and curTime 1499 give 500 ms.
            try {
                // 异步调用识别处理器进行识别
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        processor.process(p, callback); // 提交识别任务
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (buffer.size() > 0); // 若仍有剩余数据，继续切割分片

        // Returns 0 once the parts are queued, not when they have been recognized.
        return 0;
    }

    /**
     * 立即停止分片处理线程池（清空队列并中断任务）。
     */
    public void stop() {
        // Interrupts running process calls and discards queued parts; later pushAudio calls return
        // -1.
        executor.shutdownNow();
    }
}
