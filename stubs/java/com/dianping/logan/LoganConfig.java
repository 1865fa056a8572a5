// Stand-in for the Logan library's com.dianping.logan.LoganConfig (outside code; a small replacement).
package com.dianping.logan;

/** Where and how Logan keeps its logs; made with {@link Builder}. */
public class LoganConfig {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final long MB = 1024L * 1024;

    /** Directory of the write cache, not yet flushed lines. */
    String cachePath;
    /** Directory of the day files. */
    String path;
    /** Kept for the caller; this replacement writes plain text. */
    byte[] encryptKey16;
    byte[] encryptIv16;
    /** Days a day file is kept. */
    long day = 7;
    /** Largest size of one day file, in MB; later lines of that day are dropped. */
    long maxFile = 10;
    /** Free space (MB) the log directory must keep; below it lines are dropped. */
    long minSDCard = 50;

    private LoganConfig() {
    }

    long keepMillis() {
        return day * DAY_MS;
    }

    long maxFileBytes() {
        return maxFile * MB;
    }

    long minFreeBytes() {
        return minSDCard * MB;
    }

    public static final class Builder {
        private final LoganConfig config = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            config.encryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            config.encryptIv16 = iv;
            return this;
        }

        public Builder setDay(long day) {
            config.day = day;
            return this;
        }

        public Builder setMaxFile(long maxFileMb) {
            config.maxFile = maxFileMb;
            return this;
        }

        public Builder setMinSDCard(long minSdCardMb) {
            config.minSDCard = minSdCardMb;
            return this;
        }

        public LoganConfig build() {
            if (config.cachePath == null || config.cachePath.isEmpty()
                    || config.path == null || config.path.isEmpty()) {
                throw new IllegalArgumentException("LoganConfig needs a cachePath and a path");
            }
            return config;
        }
    }
}
