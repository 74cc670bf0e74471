/*
 * Computes prices that grow with weight steps or with units beyond the first.
 */
package di.modules

class PriceCalculator() {

    fun stepPrice(
        weightInGram: Double,
        stepWeightInGram: Double,
        price: Double,
        stepPrice: Double
    ): Double {
        // A zero step would divide by zero below, so the base price is returned instead.
        if (stepWeightInGram == 0.0) return price

        if (weightInGram <= stepWeightInGram) return price

        // Extra weight is charged in proportion and not rounded to whole steps. For example, 2500
        // g with 1000 g steps, price 10 and stepPrice 4 gives 10 + 1.5*4 = 16.
        val newPrice = price + ((weightInGram - stepWeightInGram) / stepWeightInGram) * stepPrice
        return newPrice
    }

    fun bulkPrice(
        quantity: Int,
        price: Double,
        stepPrice: Double
    ): Double {
        if (quantity <= 1) return price
        // Each unit after the first adds stepPrice. For example, quantity 3, price 10 and
        // stepPrice 2 gives 14.
        val newPrice = price + (stepPrice * (quantity - 1))
        return newPrice
    }
}
