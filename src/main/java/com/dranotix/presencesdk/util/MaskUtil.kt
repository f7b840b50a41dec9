/*
 * Masks a member's email and id for display, and does so only when neither app check in
 * CommonUtils passes.
 */
package com.dranotix.presencesdk.util

import com.dranotix.presencesdk.login.UserInfoManager
import android.content.Context

object MaskUtil {

    fun getMaskedMemberInfoIfNeeds(context: Context, memberInfo: UserInfoManager.MemberInfo): UserInfoManager.MemberInfo {
        if (!CommonUtils.checkIfTmApp(context) && !CommonUtils.checkIfLnApp(context)) {
            // Mutates the passed object, so the caller's own instance is changed and then
            // returned.
            memberInfo.email = maskEmailAddress(memberInfo.email)
            memberInfo.localId = maskMemberId(memberInfo.localId)
        }
        return memberInfo
    }

    fun maskEmailAddress(email: String): String {
        val atIndex = email.split("@")
        // Exactly one @ is required; if there is none, more than one, or an empty part on either
        // side, the result is empty.
        if (atIndex.size == 2) {
            val localPart = atIndex[0]
            val domainPart = atIndex[1]

            if (localPart.isEmpty() || domainPart.isEmpty()) {
                return ""
            }

            val maskedLocalPart = when {
                localPart.length < 2 -> "*"
                localPart.length < 6 -> "${localPart.first()}***${localPart.last()}"
                else -> localPart.substring(0, 3) + "***" + localPart.substring(localPart.length - 3)
            }
            return "$maskedLocalPart@$domainPart"
        }
        return ""
    }

    fun maskMemberId(memberId: String): String {
        return when {
            memberId.length < 2 -> "****1"
            memberId.length <= 4 -> "****${memberId.substring(memberId.length - 2)}"
            memberId.length < 8 -> "****${memberId.substring(memberId.length - 4)}"
            // "12345.678.90" becomes "****.678.****", because the text before the first dot and
            // after the last dot is replaced.
            memberId.contains('.') -> memberId.replaceBefore('.', "****").replaceAfterLast('.', "****")
            else -> memberId.substring(0, 4) + "****" + memberId.substring(memberId.length - 4)
        }
    }
}
