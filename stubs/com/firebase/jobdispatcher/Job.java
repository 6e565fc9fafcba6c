// Small stand-in for the firebase-jobdispatcher API used by this app (the library is not served here): jobs are handed on to WorkManager.
package com.firebase.jobdispatcher;

/**
 * What to run (a JobService class), under which tag and when.
 */
public class Job {

    private final Class<? extends JobService> service;
    private final String tag;
    private final boolean replaceCurrent;
    private final int lifetime;
    private final boolean recurring;
    private final Trigger trigger;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        replaceCurrent = builder.replaceCurrent;
        lifetime = builder.lifetime;
        recurring = builder.recurring;
        trigger = builder.trigger;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    /**
     * One of Lifetime's values; work handed to WorkManager outlives reboots in any case.
     */
    public int getLifetime() {
        return lifetime;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    public static class Builder {

        private Class<? extends JobService> service;
        private String tag;
        private boolean replaceCurrent;
        private int lifetime = Lifetime.UNTIL_NEXT_BOOT;
        private boolean recurring;
        private Trigger trigger = Trigger.NOW;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
