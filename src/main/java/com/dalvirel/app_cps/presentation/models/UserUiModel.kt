/*
 * Formats a user as first name, last name, then email in parentheses.
 */
package com.dalvirel.app_cps.presentation.models

import com.dalvirel.app_cps.domain.models.User

data class UserUiModel(val user: User) {
  fun getDisplayName() = "${user.firstName} ${user.lastName} (${user.email})"
}
