package com.brasato.androidtv.ui.main

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface.BOLD
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import com.brasato.androidtv.R
import com.brasato.androidtv.data.models.InfoPostBody
import com.brasato.androidtv.data.models.MemoryBody
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.databinding.ActivityMainBinding
import com.brasato.androidtv.utils.LocaleManager
import com.brasato.androidtv.utils.Memory
import com.brasato.androidtv.utils.collectLatestLifecycleFlow
import com.brasato.androidtv.utils.externalTotalToFree
import com.brasato.androidtv.utils.internalTotalToFree
import com.brasato.androidtv.utils.ramTotal
import com.brasato.androidtv.utils.connectivity.ConnectivityProvider
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity для корневого (главного) view
 * */
class MainActivity : AppCompatActivity(), ConnectivityProvider.ConnectivityStateListener {

    /**
     * The binding is created lazily once, on first use in setContentView, and is reused by every
     * handler afterwards.
     */
    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<MainViewModel>()
    private val preferenceRepository by inject<PreferenceRepository>()
    private val provider by lazy { ConnectivityProvider.createProvider(this) }

    // Последовательность нажатий для вызова диалога статической блокировки
    private val staticLockPass = mutableListOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Заполнение полей для выезжающей панели и
        // обработчики для работы с ней
        collectLatestLifecycleFlow(
            viewModel.resState,
            collect = ::setDrawerData
        )
    }

    override fun attachBaseContext(newBase: Context) {
        // The locale is applied to the base context before it is attached. This way, getString and
        // inflated layouts in this activity resolve in the chosen language.
        super.attachBaseContext(LocaleManager.setLocale(newBase))
    }


    /**
     * Обработчики для выезжающей панели и редактирования статической блокировки локалов
     *
     * @return Boolean true, если нажатое нами событие было обработано
     * */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // нажатие 1-й кнопки
            KeyEvent.KEYCODE_DPAD_UP -> {
                staticLockPass.clear()
                // UP always starts a fresh sequence. Pressing it at any point restarts the attempt
                // rather than failing it.
                staticLockPass.add(0)
            }
            // нажатие 2-й кнопки
            KeyEvent.KEYCODE_DPAD_DOWN -> staticLockPass.add(2)
            // нажатие 3-й кнопки
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                staticLockPass.add(1)
                // The secret sequence is UP, LEFT, DOWN, LEFT, LEFT, recorded as 0, 1, 2, 1, 1.
                // Any other key except MENU and RIGHT appends -1 and spoils the match. The list
                // then keeps growing and cannot match again until UP clears it.
                if (staticLockPass == listOf(0, 1, 2, 1, 1)) {
                    dialogLockStatic()
                }
                // LEFT does two jobs. It first feeds the sequence, then closes an open drawer and
                // consumes the event. So the sequence can be entered with the drawer open or
                // closed.
                if(binding.root.isDrawerOpen(GravityCompat.END)) {
                    // Закрываем панель
                    closeDrawer()

                    // Собыите обработано
                    return true
                }
            }
            // Кнопка вызова панели опций
            KeyEvent.KEYCODE_MENU ->
                when {
                    // Закрываем панель, если она открыта
                    binding.root.isDrawerOpen(GravityCompat.END) -> {
                        // Закрываем панель
                        closeDrawer()

                        // Собыите обработано
                        return true
                    }
                    // Открываем панель, если код активации уже был
                    viewModel.resState.value.activationCode.isNotEmpty() -> {
                        // The drawer only opens once an activation code is known. Without one,
                        // MENU falls through to super.onKeyUp.
                        openDrawer()

                        // Событие полностью обработано
                        binding.switchDebug.requestFocus()
                        // Returning true consumes MENU, so super.onKeyUp never sees it. Focus
                        // moves to the debug switch, so D-pad navigation starts inside the drawer.
                        return true
                    }
                }
            // Кнопка навигации вправо
            KeyEvent.KEYCODE_DPAD_RIGHT ->
                // Открываем панель, если код активации уже был
                // и панель ещё не открыта
                if (viewModel.resState.value.activationCode.isNotEmpty()
                    && !binding.root.isDrawerOpen(GravityCompat.END)) {
                    openDrawer()

                    // Событие полностью обработано
                    binding.switchDebug.requestFocus()
                    // RIGHT is consumed only when it opens the drawer. With the drawer already
                    // open, it falls through to normal focus handling and does not touch the lock
                    // sequence.
                    return true
                }
            else -> staticLockPass.add(-1)
        }

        // Every key not consumed above, including the ones that only update staticLockPass, still
        // reaches the default handling.
        return super.onKeyUp(keyCode, event)
    }

    /**
     * The connectivity listener is registered only between onStart and onStop. onStateChange is
     * therefore called only while the activity is visible.
     */
    override fun onStart() {
        super.onStart()

        // Подключаем листнер для мониторинга подключения к интернету
        provider.addListener(this)
    }

    /**
     * The listener is removed in the mirror callback of onStart, so each addListener is paired
     * with one removal.
     */
    override fun onStop() {
        super.onStop()

        // Отключение листнера для мониторинга подключения к интернету
        provider.removeListener(this)
    }

    /**
     * Обработчик изменения сетевого подключения
     * */
    override fun onStateChange(state: ConnectivityProvider.NetworkState) {
        // Only the hasInternet flag of the network state is passed on to the view model.
        viewModel.setConnectivity(hasInternet = state.hasInternet)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        when {
            // Если панель открыта, кнопкой "Назад"
            // закрываем её
            binding.root.isDrawerOpen(GravityCompat.END) -> {
                // Back closes an open drawer instead of leaving the activity. The default back
                // behaviour runs only when the drawer is closed.
                closeDrawer()
            }
            // Если панель закрыта, обрабатываем стандартный onBackPressed
            else -> super.onBackPressed()
        }
    }


    /**
     * Заполнение полей для выезжающей панели и обработчики для работы с ней
     *
     * @param state объект [ResourcesState] который содержит в себе
     * размер ресурсов, код активации, состояние режима дебага и кеширования ресурсов
     * */
    private fun setDrawerData(state: ResourcesState) {
        when {
            // Если поступил сигнал о очистке приложения,
            // перезапускаем его
            state.isCleaned -> {
                // A cleaned state restarts the app. The new MainActivity is started first, then
                // finishAffinity closes every activity of this task, so only the fresh instance
                // remains.
                startActivity(Intent(this, MainActivity::class.java))
                finishAffinity()
            }
            // Проверка, что код активации существует
            state.activationCode.isNotEmpty() -> {
                // Размер ресурсов
                binding.tvResources.text =
                    SpannableStringBuilder()
                        .append(getString(R.string.text_size), StyleSpan(BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(" ")
                        .append(String.format("%.2f", state.slidesSize))
                        .append(" MB")

                // Версия приложения
                binding.tvVersionCode.text =
                    SpannableStringBuilder()
                        .append(getString(R.string.text_version), StyleSpan(BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(" ")
                        .append("1.45.3")
                        .append(":::")
                        .append("56")

                // Код доступа для панели редактирования статического кода
                val accessCode =
                    when {
                        // Under static lock, nine asterisks are shown instead of the real code.
                        // After grouping they read "***-***-***".
                        preferenceRepository.isStaticLock -> "*********"
                        else -> state.activationCode
                    }
                        .mapIndexed {
                            // Формируем код с символом "-" каждый 3-й символ кода, чтобы было читабельно
                            i, c -> if (i != 0 && i % 3 == 0) "-$c" else "$c"
                        }
                        .joinToString("")

                // Выводим код доступа
                binding.tvActivationCode.text =
                    SpannableStringBuilder()
                        .append(getString(R.string.text_activation), StyleSpan(BOLD), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        .append(" ")
                        .append(accessCode)

                // Обработчик очистки кеша и сброса приложения до состояния загрузки
                val activity = this
                // These listeners are replaced on every state emission. The long-click handler
                // captures state.slidesSize from the emission that installed it, not a later one.
                binding.btnReset.setOnClickListener {
                    AlertDialog
                        .Builder(activity)
                        .setMessage(activity.getString(R.string.text_reset_app_question))
                        .setPositiveButton(activity.getString(R.string.text_yes)) { d, _ ->
                            // Cлушатель выбора "Да"
                            d.dismiss()
                            activity.viewModel.cleanApp(isClean = true)
                        }
                        .setNegativeButton(activity.getString(R.string.text_no)) { d, _ ->
                            // Cлушатель выбора "Нет"
                            d.dismiss()
                        }
                        .create()
                        .show()
                }

                // Обработчик отправки мемори репорта на сервер
                binding.btnReset.setOnLongClickListener {
                    activity.viewModel.postInfo(getInfoPost(state.slidesSize))
                    true
                }

                // Состояние режима дебага
                binding.switchDebug.isChecked =
                    state.isDebug

                // Обработчик переключателя режима дебага
                binding.switchDebug.setOnCheckedChangeListener { _, b ->
                    activity.viewModel.setIsDebug(b)
                }
            }
        }
    }

    /**
     * Открытие выезжающей панели с правой стороны
     * */
    private fun openDrawer() {
        binding.root.openDrawer(GravityCompat.END)
    }

    /**
     * Закрытие выезжающей панели с правой стороны
     * */
    private fun closeDrawer() {
        // closeDrawers closes every drawer of the layout, not only the END one opened by
        // openDrawer.
        binding.root.closeDrawers()
    }

    /**
     * Диалог для работы со статической блокировкой локала
     * */
    private fun dialogLockStatic() {
        // Статическая блокировка активирована
        val isStaticLock = preferenceRepository.isStaticLock

        // Статусный текст
        val txt =
            when {
                // Если блокировка включена
                isStaticLock -> "Reset app to dynamic code?"
                else -> "Reset app to test code?"
            }

        AlertDialog.Builder(this)
            .setMessage(txt)
            // Слушатель нажатия на кнопку "Negative"
            .setNegativeButton("Close dialog") { d, _ ->
                d.dismiss()
            }
            .apply {
                when {
                    // Если статический лок включен
                    isStaticLock -> {
                        // Слушатель нажатия на кнопку "Positive"
                        val activity = this@MainActivity
                        // Turning the lock off also calls cleanApp with isClean = true. The
                        // neutral button below calls it with isClean = false instead.
                        setPositiveButton("Set clean") { d, _ ->
                            d.dismiss()
                            activity.preferenceRepository.isStaticLock = false
                            activity.viewModel.cleanApp(isClean = true)
                        }
                        // Если код локала существует
                        preferenceRepository.activationCodeNoLock.let { codeNoLock ->
                            if (codeNoLock.isNotEmpty()) {
                                // Слушатель нажатия на кнопку "Neutral"
                                setNeutralButton("Set $codeNoLock") { d, _ ->
                                    d.dismiss()
                                    activity.preferenceRepository.isStaticLock = false
                                    activity.viewModel.cleanApp(isClean = false)
                                }
                            }
                        }
                    }
                    // Если статический лок выключен
                    else ->
                        // Слушатель нажатия на кнопку "Positive"
                        setPositiveButton("Set test code") { d, _ ->
                            d.dismiss()
                            // The lock flag is written before cleanApp is called, in the same
                            // click.
                            preferenceRepository.isStaticLock = true
                            viewModel.cleanApp(isClean = false)
                        }
                }
            }
            .create()
            .show()
    }

    /**
     * Информация об использовании оперативки устройством.
     *
     * [ActivityManager] -- это класс, который предоставляет информацию
     * о запущенных процессах и выполняемых задачах в операционной системе Android.
     * */
    private fun getMemoryInfo(): String {
        // Информация об использовании оперативной памяти
        val memoryInfo = ActivityManager.MemoryInfo()

        // Сист. сервис, отвечающий за реализацию работы
        // активности в приложении
        // (запуск и завершение работы приложения,
        // обработка жизненного цикла приложения и т.д.)
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // Заполняем переменную информацией об использовании памяти
        activityManager?.getMemoryInfo(memoryInfo)

        // Свободная оперативка
        val availableMemory = memoryInfo.availMem / 1048576L
        // Всего оперативки
        val totalMemory = memoryInfo.totalMem / 1048576L

        // The values are whole megabytes, because integer division by 1048576 truncates. For
        // example, 1536 available of 2048 total gives 75. If totalMem is 0, the float division
        // gives NaN and toInt turns it into 0.
        return "Available - $availableMemory, Total - $totalMemory, Available % - ${
            ((availableMemory.toFloat() / totalMemory.toFloat()) * 100)
                .toInt()
        }"
    }

    /**
     * Cведения об использовании оперативки устройством.
     *
     * [Runtime] -- это класс, который предоставляет доступ
     * к информации о текущем JVM (Java Virtual Machine) и её конфигурации
     * */
    private fun getRuntimeInfo(): String {
        // Информация об использовании памяти JVM
        val runtime = Runtime.getRuntime()

        // Максимальный доступный объем памяти (если не ограничен = Long.MAX_VALUE)
        val max = runtime.maxMemory() / 1048576L
        // Выделено для JVM
        val total = runtime.totalMemory() / 1048576L
        // Доступно на момент запроса
        val free = runtime.freeMemory() / 1048576L

        // The runtime values are in whole megabytes, truncated. maxMemory is Long.MAX_VALUE when
        // there is no limit, which prints as a very large number.
        return "Max - $max, Total - $total, Free - $free"
    }

    /**
     * Объём внутренней памяти устройства.
     * */
    private fun getInternalInfo(): String {
        // Для получения размера внутренней памяти устройства
        val (total, free) = Memory.internalTotalToFree()

        // The totals are printed exactly as Memory.internalTotalToFree returns them, with no unit
        // conversion here.
        return "Total: $total, Free: $free"
    }

    /**
     * Объём внешней памяти устройства.
     * */
    private fun getExternalInfo(): String {
        // Для получения размера внешней памяти устройства
        val (total, free) = Memory.externalTotalToFree()

        return "Total: $total, Free: $free"
    }

    /**
     * Получение нужной для POST запроса информации об использовании памяти устройством
     * и других характеристик
     *
     * @param slidesSize размер кешированных ресурсов
     *
     * @return [InfoPostBody] объект с необходимыми данными
     * */
    private fun getInfoPost(slidesSize: Double): InfoPostBody {
        // Общий объём оперативной памяти
        val ram = Memory.ramTotal(this)

        // Получаем объём внутренней и внешней памяти
        val (totalInternal, freeInternal) = Memory.internalTotalToFree()
        // Internal and external storage are read fresh on each long click. The report therefore
        // reflects the moment it is sent.
        val (totalExternal, freeExternal) = Memory.externalTotalToFree()

        // slidesSize is formatted with two decimals using the default locale. The decimal
        // separator therefore follows that locale, like the size shown in the drawer.
        return InfoPostBody(
            fingerprint = Build.FINGERPRINT,
            hardware = Build.HARDWARE,
            model = Build.MODEL,
            manufacturer = Build.MANUFACTURER,
            slidesSize = String.format("%.2f", slidesSize),
            memory = MemoryBody(
                ram = "$ram",
                intTotal = "$totalInternal",
                intFree = "$freeInternal",
                extTotal = "$totalExternal",
                extFree = "$freeExternal"
            )
        )
    }
}
