/*
 * Wraps an Apollo command request of data type D as a RequestContainer.
 */
package app.payload

import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.ApolloRequest as OperationRequest

class CommandRequestHolder<D : Operation.Data>(val request: OperationRequest<D>) : RequestContainer
