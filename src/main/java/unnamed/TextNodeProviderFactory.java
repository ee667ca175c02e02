/*
 * Each call returns a new TextNodeProvider over a new TextNodeDelegate for the given source.
 */
package unnamed;

final class TextNodeProviderFactory extends NodeProviderFactoryBase {
    @Override
    public final Object createProvider(NodeDataSource dataSource) {
        return new TextNodeProvider(new TextNodeDelegate(this, dataSource));
    }
}
