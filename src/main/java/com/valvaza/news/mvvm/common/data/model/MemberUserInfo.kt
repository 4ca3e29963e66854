/*
 * Wraps a possibly null Member and defines list status codes numbered 1 to 5.
 */
package com.valvaza.news.mvvm.common.data.model

data class MemberUserInfo(val Member: Member?){
    /**
     * These are const values, so their numbers are inlined at compile time.
     */
    companion object{
        /** 正常 */
        const val  NORMAL = 0x01

        /** 存在问题 */
        const val  PROBLEM = 0x02

        /** 灰名单 */
        const val  GRAY = 0x03

        /** 黑名单 */
        const val  BLACK = 0x04

        /** 白名单 */
        const val  WHITE = 0x05
    }
}
