/*
 * Lists the cities from common/common/getCity, grouped under their first letters. Tapping a city
 * finishes with RESULT_OK and the city's name, city code and centre as the extras cityName, cityCode,
 * lat and lng, which LocationActivity reads.
 */
package com.fenvitia.BeanLife.view.home.location.city

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.fenvitia.BeanLife.R
import com.fenvitia.BeanLife.base.BaseActivity
import com.fenvitia.BeanLife.base.util.clickListener
import com.fenvitia.BeanLife.data.DataSourceImp
import com.fenvitia.BeanLife.data.bean.CityListBean
import com.fenvitia.BeanLife.data.error.ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_choose_city.*

class ChooseCityActivity : BaseActivity() {

    // Holds the city request so onDestroy can cancel it.
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_city)
        tv_title.text = "选择城市"
        iv_back.clickListener {
            finish()
        }
        loadCities()
    }

    private fun loadCities() {
        // Loading is shown here and hidden on both outcomes of the request.
        isShowLoading(view_loading, true)
        disposables.add(DataSourceImp.getInstance().getCities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isShowLoading(view_loading, false)
                    showCities(it)
                }, {
                    isShowLoading(view_loading, false)
                    // On failure the list stays as it was (empty on first load), and no retry is
                    // offered.
                    ErrorHandler.resolveErrorCode(it)
                }))
    }

    // Lays out each group as a letter header followed by its cities, in the order the server
    // returns them. A group with no cities still shows its header.
    private fun showCities(groups: ArrayList<CityListBean>) {
        // Clears old rows so a second call does not duplicate the list.
        ll_city.removeAllViews()
        for (group in groups) {
            val letter = LayoutInflater.from(this).inflate(R.layout.content_city_letter, ll_city, false) as TextView
            letter.text = group.first_letter
            ll_city.addView(letter)
            for (city in group.data) {
                val item = LayoutInflater.from(this).inflate(R.layout.content_city_item, ll_city, false) as TextView
                item.text = city.area_name
                // Each click captures its own city, puts it in the result intent and finishes.
                // This makes the city list a one-shot picker.
                item.clickListener {
                    val intent = Intent()
                    intent.putExtra("cityName", city.area_name)
                    intent.putExtra("cityCode", city.area_citycode)
                    intent.putExtra("lat", city.area_lat)
                    intent.putExtra("lng", city.area_lng)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                ll_city.addView(item)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing drops an unfinished request so its callback does not run after destroy.
        disposables.clear()
    }
}
