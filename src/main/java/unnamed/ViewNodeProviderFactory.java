/*
 * Each call returns a new ViewNodeProvider over a new ViewNodeDelegateImpl for the given source.
 */
package unnamed;

final class ViewNodeProviderFactory extends NodeProviderFactoryBase {

    @Override
    public final Object createProvider(NodeDataSource dataSource) {
        return new ViewNodeProvider(new ViewNodeDelegateImpl(this, dataSource));
    }
}
