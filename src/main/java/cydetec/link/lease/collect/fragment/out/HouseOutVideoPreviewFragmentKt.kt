package cydetec.link.lease.collect.fragment.out

// 视频文件路径参数的键
internal const val ARG_PATH = "path"
