package app.upgradeplan

object PriceScheduler {
    data class PriceSlot(
        val price: Double,
        val month: Int,
        val isOnward: Boolean
    ) {
        override fun toString(): String = "Result(price=$price, month=$month, isOnward=$isOnward)"
    }

    // Month는 1부터 매긴 순번(1~12월 기준), 입력된 가격 리스트를 같은 가격끼리 묶고
    // 같은 가격이 12월까지 이어지는지 보고 연도 내 유지 여부를 판단한다.
    fun buildSchedule(priceTable: List<Double>): List<PriceSlot> {
        // Months are numbered from 1, so list index 0 becomes month 1 and index 11 becomes month
        // 12.
        val indexed = priceTable.mapIndexed { index, price -> (index + 1) to price }

        // groupBy keeps first-seen order, so each group's months stay ascending and first/last are
        // its earliest and latest month.
        val grouped = indexed.groupBy { it.second }

        return grouped.flatMap { (price, months) ->
            val firstMonth = months.first().first
            val lastMonth = months.last().first

            // Example: prices [10, 10, 20, 20] give months 3-4 for price 20, so each month gets
            // its own slot; a twelfth entry would instead collapse its group into one onward slot.
            if (lastMonth >= 12) {
                // 연말(12월)까지 동일 가격 유지 → 시작 월 하나로 묶어 이후 계속 적용
                listOf(PriceSlot(price, firstMonth, true))
            } else {
                // 연도 내 특정 기간만 유지
                months.map { (month, _) ->
                    PriceSlot(price, month, false)
                }
            }
        }
    }
}
