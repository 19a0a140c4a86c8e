// What the data-binding compiler would generate into the app: the mapper that DataBindingUtil
// asks, made of the app's own mapper and (through its dependencies) the libraries' mappers.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.cydenex.mCamView2.DataBinderMapperImpl());
  }
}
