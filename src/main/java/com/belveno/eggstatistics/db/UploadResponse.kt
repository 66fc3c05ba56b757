package com.belveno.eggstatistics.db

/** Reply of eventTracking/batchSave; code "200" means the batch was stored. */
class UploadResponse(val code: String?, val message: String?)
