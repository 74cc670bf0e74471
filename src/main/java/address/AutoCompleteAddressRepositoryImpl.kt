/*
 * Pulls the province, district, sub-district and a trailing five-digit post code out of free-text
 * input by splitting on marker regexes. It passes whatever it finds to AddressInfoDao.searchInfo
 * and returns each match as the input's leading text followed by the formatted address.
 */
package address

class AutoCompleteAddressRepositoryImpl(
    private val repository : AddressInfoDao
) : AutoCompleteAddressRepository {

    private val capitalPattern = Regex("\\s*(กรุงเทพมหานคร|กรุงเทพ)")
    private val provincePattern = Regex("\\s*(จังหวัด|จ\\.)")
    private val districtPattern = Regex("\\s*(อำเภอ|อ\\.|เขต)")
    private val subDistrictPattern = Regex("\\s*(ตำบล|ต\\.|แขวง)")
    /**
     * Anchored to the end, so a post code counts only when the input ends with five digits.
     */
    private val postCodePattern = Regex("[0-9]{5}$")

    private val spacesPattern = Regex("\\s+")

    /**
     * If the input has no text before its first marker, the suggestion is just the formatted
     * address.
     */
    private fun buildAddress(correctAddress: String, data: AddressInfo): String {
        return correctAddress.normalize()
            .takeIf { it.isNotEmpty() }
            ?.let { "$it ${data.formatAddress()}" } ?: data.formatAddress()
    }

    // Keeps only the text before the post code and the province, district and sub-district parts
    private fun String.normalize(): String {
        // The capital pattern is used instead of the province marker whenever the input contains
        // it.
        return postCodePattern.split(this).first()
            .let { (if (capitalPattern.find(this)?.value != null) capitalPattern else provincePattern).split(it).first() }
            .let { districtPattern.split(it).first() }
            .let { subDistrictPattern.split(it).first() }
            .replace(spacesPattern, " ")
            .trim()
    }

    override suspend fun suggest(input: String): List<String> {
        val provinceName = when {
            capitalPattern.find(input)?.value != null -> capitalPattern.find(input)?.value
            provincePattern.find(input)?.value != null -> {
                // Takes the text after the last province marker, up to the first space. For "A
                // <marker>B <district marker>C" this yields "B", and an empty result becomes null.
                provincePattern.split(input).last()
                    .split(" ")
                    .first()
                    .replace(districtPattern, "")
                    .takeIf { it.isNotEmpty() }
            }
            else -> null
        }
        val districtName = input
            .takeIf { districtPattern.find(it)?.value != null }
            ?.let { districtPattern.split(it) }
            ?.last()
            ?.split(" ")
            ?.first()
            ?.replace(districtPattern, "")
            ?.takeIf { it.isNotEmpty() }
        val subDistrictName = input
            .takeIf { subDistrictPattern.find(it)?.value != null }
            ?.let { subDistrictPattern.split(it) }
            ?.last()
            ?.split(" ")
            ?.first()
            ?.replace(subDistrictPattern, "")
            ?.takeIf { it.isNotEmpty() }
        val postCode = postCodePattern.find(input)?.value?.trim()

        val results = repository.searchInfo(
            subDistrictName?.trim(),
            districtName?.trim(),
            provinceName?.trim(),
            postCode
        )
        return results.map {
            buildAddress(input, it)
        }
    }
}
