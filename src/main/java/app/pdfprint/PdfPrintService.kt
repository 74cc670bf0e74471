/*
 * Retrofit upload endpoint. The page id and the document group fill the path, the print format
 * goes in the query, and the JSON body lists the orders.
 */
package app.pdfprint

import app.gson.GenericStatusNetwork
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PdfPrintService {
    @POST("{pageId}/pdfs/{params}/upload")
    suspend fun uploadPdf(
        @Path("pageId") pageId: String,
        @Path("params") params: String,
        @Query("print_format") printFormat: String,
        @Body body: JsonObject
    ): GenericStatusNetwork
}
