/*
 * Default factory: createProvider ignores its data source and returns null.
 */
package unnamed;

class NodeProviderFactoryBase implements NodeProviderFactory {
    @Override
    public Object createProvider(NodeDataSource dataSource) {
        return null;
    }
}
