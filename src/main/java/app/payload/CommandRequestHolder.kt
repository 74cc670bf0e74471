package app.payload

import operation.Operation
import operation.OperationRequest

/**
 * Holds a command request; counterpart to QueryRequestHolder with the same shape.
 */
class CommandRequestHolder<D : Operation.Data>(val request: OperationRequest<D>) : RequestContainer
