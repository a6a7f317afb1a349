package cydetec.link.lease.apartment.activity

import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean

/**
 * 图片选择页（PuzuPuzzleGalleryActivity）返回的一项
 */
typealias ImageSelectedItem = PuzuPuzzleBean.PuzzleImageBean
