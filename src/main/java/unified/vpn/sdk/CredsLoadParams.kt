package unified.vpn.sdk

import android.os.Bundle

/**
 * Класс-контейнер для собранной информации для загрузки учётных данных
 *
 * [credentialsSource] источник получения конфигов
 * [virtualLocation] виртуальная локация
 * [connectionAttemptId] идентификатор попытки соединения [ConnectionAttemptId]
 * [parentCAID] идентификатор родительской попытки соединения
 * [transport] имя технологии, на которой пытаемся поднять соединение
 * [config] конфигурация для переключателя
 * [bundle] для передачи различных кастомных вещей
 */
class CredsLoadParams(
    var credentialsSource: CredentialsSource,
    var virtualLocation: String,
    var connectionAttemptId: ConnectionAttemptId,
    var parentCAID: String,
    var transport: String,
    var config: SwitcherStartConfig,
    var bundle: Bundle,
    var transportConfigWithCredentialsSource: TransportConfigWithCredentialsSource
) {
    /**
     * Taken from config.sessionConfig.location, not from virtualLocation. The two can differ.
     */
    val virtualLoc: String
        get() = config.sessionConfig.location
}
