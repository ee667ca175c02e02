/*
 * Builds a provider from a NodeDataSource and returns it untyped as Object.
 */
package unnamed;

interface NodeProviderFactory {
    Object createProvider(NodeDataSource dataSource);
}
