/*
 * Wraps an Apollo query request of data type D as a RequestContainer.
 */
package app.payload

import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.ApolloRequest as OperationRequest

class QueryRequestHolder<D : Operation.Data>(val request: OperationRequest<D>) : RequestContainer
