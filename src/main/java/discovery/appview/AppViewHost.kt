package discovery.appview

/**
 * Marks a web view that hosts AppView pages.
 */
interface AppViewHost
