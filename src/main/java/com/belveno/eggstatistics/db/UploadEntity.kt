package com.belveno.eggstatistics.db

/** Body of eventTracking/batchSave: the queued events, oldest first. */
class UploadEntity(val list: List<EventEntity>)
