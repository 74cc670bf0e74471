package app.payload

import operation.Operation
import operation.OperationRequest

/**
 * Holds a query request; counterpart to CommandRequestHolder with the same shape.
 */
class QueryRequestHolder<D : Operation.Data>(val request: OperationRequest<D>) : RequestContainer
