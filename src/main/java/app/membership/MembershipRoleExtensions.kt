package app.membership

fun MembershipRow.canEditOther(): Boolean {
    return this.parentData.currentPermission?.let { it.role == "administer" } ?: false
}

fun MembershipRow.isAdminFull(): Boolean {
    // A null adminAmount counts as 0. With 3 enabled and adminAmount 3 this is false; with 4
    // enabled it is true.
    return this.parentData.countEnabledPermissions() > (this.parentData.adminAmount ?: 0L)
}
