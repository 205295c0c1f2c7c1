/*
 * Because invoke is an operator, an instance is called like a suspending function,
 * loadServerListWithoutCache(), from a coroutine. The manager is the only state, fixed at
 * construction.
 */
package app.server

import app.repository.VpnServerRepository

class LoadServerListWithoutCache(
    private val manager: ServerManager
) {
    /**
     * Loads the server list through VpnServerRepository with the manager's context and the flag
     * set to false.
     */
    suspend operator fun invoke() {
        VpnServerRepository.loadServers(
            ServerManager.getContext(manager),
            false
        )
    }
}
