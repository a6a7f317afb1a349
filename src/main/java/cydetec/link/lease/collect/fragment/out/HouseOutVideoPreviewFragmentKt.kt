package cydetec.link.lease.collect.fragment.out

// 视频文件路径参数的键
private const val ARG_PATH = "path"
