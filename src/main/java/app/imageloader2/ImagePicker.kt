/*
 * Declares one image-picking call that returns its result as an Observable. Its annotation names
 * ZhihuImagePickerActivity as componentClazz, with openAsFragment false.
 */
package app.imageloader2

import android.content.Context
import com.zhihu.ui.ZhihuImagePickerActivity
import io.reactivex.Observable

/**
 * @Description: 选择图片
 */
interface ImagePicker {
    @c.l.g.b.c.b(componentClazz = ZhihuImagePickerActivity::class, openAsFragment = false)
    fun pickImage(context: Context, pickReq: c.l.g.e.c_2): Observable<c.l.g.b.b>
}
