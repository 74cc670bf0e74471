package app.membership

fun MembershipRow.canEditOther(): Boolean {
    return this.parentData.currentPermission?.let { it.role == "administer" } ?: false
}

fun MembershipRow.isAdminFull(): Boolean {
    // A null adminAmount counts as 0. With 3 enabled and adminAmount 3 this is true: no other
    // admin can be switched on.
    return this.parentData.countEnabledPermissions() >= (this.parentData.adminAmount ?: 0L)
}
