package moe.zalsatia.sleep.utils

/** One file of the unzipped page bundle, as WebClient serves it. */
class FileData(val mime: String, val bytes: ByteArray)
