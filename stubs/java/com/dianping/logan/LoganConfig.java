// Stand-in for the Logan library's com.dianping.logan.LoganConfig (outside code; a small replacement).
package com.dianping.logan;

/** Where and how Logan keeps its logs; made with {@link Builder}. */
public class LoganConfig {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final long MB = 1024L * 1024;

    /** Directory of the day files. */
    String path;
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

        /** Taken for the caller; this replacement has no write cache and writes the day files directly. */
        public Builder setCachePath(String cachePath) {
            return this;
        }

        public Builder setPath(String path) {
            config.path = path;
            return this;
        }

        /** Taken for the caller; this replacement writes plain text. */
        public Builder setEncryptKey16(byte[] key) {
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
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
            if (config.path == null || config.path.isEmpty()) {
                throw new IllegalArgumentException("LoganConfig needs a path");
            }
            return config;
        }
    }
}
