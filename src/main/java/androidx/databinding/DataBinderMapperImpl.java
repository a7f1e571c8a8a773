package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it hands over to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obrovan.senncodpc.DataBinderMapperImpl());
  }
}
